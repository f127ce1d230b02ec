// Stand-in for the Alipay demo's PayResult: parses the string PayTask.pay answers, of the form
// resultStatus={9000};result={...};memo={...} (values may themselves hold braces).
package com.alipay.sdk.pay.demo;

public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /** The text between key={ and the } that closes it (before the next ;key={ or the end). */
    private static String valueOf(String raw, String key) {
        String open = key + "={";
        int start;
        if (raw.startsWith(open)) {
            start = open.length();
        } else {
            start = raw.indexOf(";" + open);
            if (start < 0) {
                return null;
            }
            start += open.length() + 1;
        }
        int end = raw.length();
        for (String other : KEYS) {
            int next = raw.indexOf(";" + other + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        int close = raw.lastIndexOf('}', end - 1);
        return close < start ? raw.substring(start, end) : raw.substring(start, close);
    }
}
