package com.quavazo.util;

import android.text.Html;
import android.widget.TextView;

public class HtmlUtil {

	/**
	 * Shows the HTML as styled text, or emptyText when the HTML is blank.
	 */
	public void loadData(String html, TextView textView, String emptyText) {
		if (StringUtil.isBlank(html)) {
			textView.setText(emptyText);
		} else {
			textView.setText(Html.fromHtml(html));
		}
	}
}
