/*
 * Static helpers for text measurement and input checks: width measurement through a TextPaint,
 * regex tests for numbers, mobile numbers, passwords and codes, a first-character JSON type check,
 * and a largest-string pick via strSort. The methods share no state, so they can be called in any
 * order.
 */
package com.calnevex.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * sizes is multiplied by scaledDensity before measuring, so 14 at a density of 2.0 measures
     * with a 28 px paint.
     */
    public static float getTextWidth(Context context, String str, float sizes) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(sizes * context.getResources().getDisplayMetrics().scaledDensity);
        return FontPaint.measureText(str);
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumber(String str) {
        // The string must be one or more digits with an optional fraction: "12.5" passes, but
        // ".5", "12." and "-3" fail.
        String reg = "^[0-9]+(\\.[0-9]+)?$";
        return str.matches(reg);
    }

    public enum JSON_TYPE {

        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR

    }

    /**
     * Only the first character is read, and it is not trimmed: "{abc" counts as an object and "
     * [1]" as an error.
     */
    public static JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }

        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }

    /**
     * 校验手机号
     *
     * @param mobileNO 手机号码
     * @return true 通过；false 不通过
     */
    public static boolean isMobileNO(String mobileNO) {
        // Exactly 11 digits are required: 13 or 18 plus any digit, or 15 plus any digit but 4,
        // then eight more digits, so "15412345678" fails.
        String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern p = java.util.regex.Pattern.compile(telRegex);
        Matcher m = p.matcher(mobileNO);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 校验密码，6-16 个字母或数字
     *
     * @return true 通过；false 不通过
     */
    public static boolean isPwd(String pwd) {
        String pwdRegex = "^[0-9a-zA-Z]{6,16}$";
        Pattern p = Pattern.compile(pwdRegex);
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    /**
     * 校验密码：fuzzy 为 true 时要求 6-16 个字母或数字，否则只校验长度为 6-16 个字符
     *
     * @return true 通过；false 不通过
     */
    public static boolean isPwd(String pwd, boolean fuzzy) {
        // With fuzzy true the letters-or-digits rule applies; with false only the length is
        // checked, so "ab c!?" passes.
        if (fuzzy) {
            String pwdRegex = "^[0-9a-zA-Z]{6,16}$";
            Pattern p = Pattern.compile(pwdRegex);
            Matcher m = p.matcher(pwd);
            return m.matches();
        } else {
            return (pwd.length() >= 6 && pwd.length() <= 16);
        }

    }

    /**
     * 校验验证码(4-6)数字
     *
     * @return true 通过；false 不通过
     */
    public static boolean isAuthCode(String authCode) {
        String authCodeRegex = "^[0-9]{4,6}$";
        Pattern p = Pattern.compile(authCodeRegex);
        Matcher m = p.matcher(authCode);
        return m.matches();
    }

    public static float getTextWidth(Context context, String str, TextPaint mTextPaint) {
        float width = mTextPaint.measureText(str);
        // A fixed 10 is added to the paint's measurement, so 42 becomes 52.
        width = width + 10;
        return width;
    }

    public static boolean isNumeric(String str) {
        // The * quantifier lets the empty string pass, and unlike isNumber a decimal point fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 匹配list字符串中最大的一个
     */
    public static String getMax(List<String> strings) {
        // Any exception, such as from an empty or null list, leaves the result as the empty
        // string.
        String max = "";
        try {
            max = Collections.max(strings, new strSort());
            Log.i("this", "getMax: " + max);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    static class strSort implements Comparator<String> {
        // 先比较长度，长度相同时按字典序比较
        @Override
        public int compare(String a, String b) {
            // Shorter strings sort first, so unpadded digit strings compare numerically: "99" is
            // below "100".
            if (a.length() < b.length()) {
                return -1;
            } else if (a.length() == b.length()) {
                return a.compareTo(b);
            } else {
                return 1;
            }
        }
    }

}
