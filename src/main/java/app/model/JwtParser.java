package app.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;

public final class JwtParser {
    /**
     * Extract and deserialise the information from the JWT into a useful DTO.
     *
     * @param jwt If the JWT is a properly formatted JWT , otherwise will print out error received
     * @return the data transfer object with the containing data from the JWT
     */
    @Nullable
    public static JwtPayload parseJwtSubject(@NonNull String jwt) {
        // UTF-8 is the JSON standard encoding
        try {
            // Only the first two dot-separated parts are read. A token with fewer than two parts
            // throws from the index, and this is not caught here.
            final String[] tokenParts = jwt.split("\\.");
            new String(Base64.decode(tokenParts[0], Base64.URL_SAFE), "UTF-8");
            // Base64.decode throws IllegalArgumentException on malformed input, and that also
            // reaches the caller.
            final String decodedToken = new String(Base64.decode(tokenParts[1], Base64.URL_SAFE),
                    "UTF-8");
            return new Gson().fromJson(decodedToken, JwtPayload.class);
        }
        catch (final UnsupportedEncodingException e) {
            Logger.error("Error during jwt decoding : %s", e.getMessage());
        }
        catch (@NonNull final JsonSyntaxException e) {
            Logger.error("Error during jwt parsing : %s", e.getMessage());
        }
        return null;
    }




    /**
     * Api response descriptor for jwt decoded fields
     */
    public class JwtPayload {
        /**
         * Only the sub claim is mapped, so Gson ignores all other payload fields.
         */
        @SerializedName("sub")
        public String subject;

    }

}
