/*
 * Maps registration document kinds to the string codes held in value, and fromValue maps a code
 * back to its constant. The comparison is exact and case-sensitive, and any unmatched text,
 * including null, gives UNKNOWN. For example, "licence" gives DRIVING_LICENCE, while "Licence"
 * gives UNKNOWN.
 */
package com.melrivio.carshare.registration;

public enum DocTypeEnumPsaChina {
    UNKNOWN("unknown"),
    IDENTITY_CARD("identityCard"),
    DRIVING_LICENCE("licence"),
    SELFIE("selfie"),
    WORK_ID("workId");

    private String value;

    DocTypeEnumPsaChina(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static DocTypeEnumPsaChina fromValue(String text) {
        for (DocTypeEnumPsaChina b : DocTypeEnumPsaChina.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        return UNKNOWN;
    }
}
