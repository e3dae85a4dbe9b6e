/*
 * Clickable text span that ignores clicks, keeping ClickableSpan's default link appearance.
 */
package app.media.ringtone;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        // 点击时不做处理
    }
}
