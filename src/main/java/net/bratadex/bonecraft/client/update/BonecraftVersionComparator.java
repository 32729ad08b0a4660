package net.bratadex.bonecraft.client.update;

/**
 * Compares version numbers such as "1.2.10" by their dot-separated numbers, left to right; a
 * missing number counts as 0 and anything from the first "-" or "+" on (a pre-release or build
 * suffix) is ignored, so "1.2.10" is newer than "1.2.9" and "1.2" equals "1.2.0+1.21.1".
 */
final class BonecraftVersionComparator {
    private BonecraftVersionComparator() {
    }

    static boolean isNewer(String candidate, String current) {
        return compare(candidate, current) > 0;
    }

    static int compare(String left, String right) {
        String[] leftParts = left.trim().split("[-+]", 2)[0].split("\\.");
        String[] rightParts = right.trim().split("[-+]", 2)[0].split("\\.");
        for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
            int result = Long.compare(number(leftParts, i), number(rightParts, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int index) {
        if (index >= parts.length) {
            return 0L;
        }
        String digits = parts[index].replaceAll("\\D", "");
        return digits.isEmpty() ? 0L : Long.parseLong(digits);
    }
}
