/*
 * Turns an HTTP error body into a list of LoginError values. It reads the body and parses it as
 * JSON, and when the top level is an object with a string error field it adds LoginError.fromValue
 * of that string. The list holds at most one entry and is empty when the JSON is malformed, the
 * body cannot be read or fromValue returns null.
 */
package app.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ErrorParser {

    public static List<LoginError> parseErrorBody(ResponseBody errorBody) {
        List<LoginError> errors = new ArrayList<>();
        try {
            // string() reads and consumes the whole body, so the body cannot be read again
            // afterwards.
            String errorText = errorBody.string();
            JsonElement jsonElement = new JsonParser().parse(errorText);
            if (jsonElement == null) return errors;

            LoginError loginError = null;
            if (jsonElement.isJsonObject()) {
                JsonObject object = jsonElement.getAsJsonObject();
                JsonPrimitive errorPrimitive = object.getAsJsonPrimitive("error");

                if (errorPrimitive != null && errorPrimitive.isString()) {
                    loginError = LoginError.fromValue(errorPrimitive.getAsString());
                }
            }

            if (loginError != null) {
                errors.add(loginError);
            }
        } catch (JsonSyntaxException ex) {
            Logger.error("Error while converting the Json Error.");
        } catch (IOException e) {
            Logger.error("Error while getting the Error body.");
        }

        return errors;
    }
}
