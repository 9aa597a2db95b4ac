/*
 * Callback that receives the soft keyboard's new shown or hidden state.
 */
package autoapp.auto.fo.auto.Utils;

public interface OnKeyboardVisibilityListener {

    void onVisibilityChanged(boolean visible);
}
