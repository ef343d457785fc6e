package com.quavazo.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 对TextView 的二次封装 <br>
 */
public class TvUtils {
    /**
     * 给Tv 设置 text
     *
     * @param tv
     * @param text
     */
    public static void setText(TextView tv, String text) {
        setText(tv, text, null);
    }

    /**
     * * 设置Tv 的text<br>
     * 两者都为空时不修改内容<br>
     * 默认使用defaultText <br>
     *
     * @param text
     * @param defaultText
     */

    public static void setText(TextView tv, String text, String defaultText) {
        if (tv == null) {
            throw new RuntimeException("TextView is null");
        }

        // 直接赋值
        if (!StringUtil.isBlank(text)) {
            tv.setText(text);
            return;
        }

        // 赋值默认值
        if (defaultText != null) {
            tv.setText(defaultText);
            return;
        }

    }

    /**
     * * 设置Tv 的text<br>
     * 两者都为空时使用空格<br>
     * 默认使用defaultText <br>
     *
     * @param prefix      前缀文本
     * @param text        文本
     * @param defaultText 默认文本
     * @param postfix 后缀文本
     */

    public static void setText(TextView tv, String prefix, String text, String defaultText, String postfix) {
        if (tv == null) {
            throw new RuntimeException("TextView is null");
        }

        // 直接赋值
        StringBuffer sb = new StringBuffer();

        if (prefix != null) {
            sb.append(prefix);
        }

        if (!StringUtil.isBlank(text)) {
            sb.append(text);
        } else if (defaultText != null) {
            // 赋值默认值
            sb.append(defaultText);

        } else {
            // When both text and defaultText are missing, a single space sits between prefix and
            // postfix.
            sb.append(" ");
        }

        if (postfix != null) {
            sb.append(postfix);
        }

        tv.setText(sb.toString());
    }

    /**
     * 给Tv 设置 text
     *
     * @param tv
     * @param text
     */
    public static void setText(TextView tv, Integer text) {
        // A null Integer throws rather than leaving the text as it is. 0 becomes "0", which is
        // never blank.
        setText(tv, text, null);
    }

    /**
     * 将对象转为字符串后设置 text,对象为null 时抛出异常
     *
     * @param tv
     * @param text
     * @param defaultText
     */
    private static void setText(TextView tv, Object text, String defaultText) {
        if (tv == null) {
            throw new RuntimeException("TextView is null");
        }

        if (text == null) {
            // The null check must come before toString(), which would otherwise throw a
            // NullPointerException.
            throw new RuntimeException("text Obj is null");
        }

        setText(tv, text.toString(), defaultText);
    }

    /***
     * 设置textSize<br>
     * 并且可以调整被设置小了(isMore)
     *
     * @param tv
     * @param width
     * @param height
     * @param isMore 超出边界时尝试尺寸小
     */
    public static void adjustTextScale(TextView tv, float width, float height, boolean isMore) {
        if (width == 0) {
            width = tv.getWidth();

            // 获取padding
            width -= tv.getPaddingLeft();
            width -= tv.getPaddingRight();
        }

        // A height of 0 means measure the view: its height minus top and bottom padding. Before
        // layout getHeight() is 0, so this gives minus the padding.
        if (height == 0) {
            height = tv.getHeight();
            height -= tv.getPaddingTop();
            height -= tv.getPaddingBottom();
        }

        // 获取一行行数
        int line = tv.getLineCount();

        // The ratio is available height over the lines' total height. For example, 100px for 2
        // lines of 40px gives 1.25. With zero lines the float division yields Infinity or NaN.
        float heightScale = height / (tv.getLineHeight() * line);
        // Resizes only when isMore is true and the ratio is finite. Any other ratio than exactly 1
        // rescales, both larger and smaller.
        if (isMore && heightScale != 1 && !Float.isInfinite(heightScale) && !Float.isNaN(heightScale)) {
            // getTextSize() is in pixels, hence COMPLEX_UNIT_PX. For example, 16px times 1.25
            // gives 20px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightScale * tv.getTextSize());
        }

    }
}
