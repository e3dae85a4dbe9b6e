/*
 * Feeds touch events on two views of an AlarmRingActivity into its gesture detector, first
 * recording in touchState which view was touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.almeza.asdozkcm.jjsnz.alarm.AlarmRingActivity;

public final class TouchListener implements View.OnTouchListener {
    /**
     * 0 sets touchState to 1 and 1 sets it to 2; any other value throws NullPointerException on
     * touch.
     */
    public final int kind;

    public final Object target;

    public TouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                AlarmRingActivity activity = (AlarmRingActivity) this.target;
                // Set before the detector runs so gesture callbacks can read which view started
                // the gesture.
                activity.touchState = 1;
                activity.gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes the event, so the view receives the later events of the
                // same gesture.
                return true;
            }
            case 1: {
                AlarmRingActivity activity = (AlarmRingActivity) this.target;
                activity.touchState = 2;
                activity.gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
            default: {
                throw null;
            }
        }
    }
}
