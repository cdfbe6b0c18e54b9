/*
 * Joins four string constants, in fixed order, into one key string returned by a static method,
 * with no mutable state.
 */
package galnolix.apps.periodictable.hd.util;

public class PublicKeyGenerator {
    /**
     * The parts form the full value only when appended in declaration order; reordering or
     * dropping one changes the result.
     */
    private static final String PUBLIC_KEY1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqsoNlwuk4hri230GM9UacamlALUTPllN9xUMY8Umk2+mBHFS6tmvUhdeeboF6RHjPLYgkLNnvgFhRx";
    private static final String PUBLIC_KEY2 = "wImZWDLXeGKlW08KPXLlSWXe7d6Hwq0beGBxuitzS92/iIgX8LpG4DOE4C8idKMHdo7adb0DueecIGSNOZ8c/m4w97NH0nFnlYn8AY/TkV9cQ6Nn5dhnqtanGI";
    private static final String PUBLIC_KEY3 = "Vaw+2HeuS400FyT+IGd1bAmQR8cyADd4mtzmP+vDHkoN0x/vDyR7uiCBj5/+Oao+a0RFW8b1MK1nr7YfnT7AK0o3vNq/y5yta5X4KtJZ7XrMYsJKRJ74UUio7q";
    private static final String PUBLIC_KEY4 = "UoJrKCihIlGckPZqqHzwIDAQAB";

    public static String getPublicKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(PUBLIC_KEY1);
        builder.append(PUBLIC_KEY2);
        builder.append(PUBLIC_KEY3);
        builder.append(PUBLIC_KEY4);

        // Each call builds a new string.
        return builder.toString();
    }
}
