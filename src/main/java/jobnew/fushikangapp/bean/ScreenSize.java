/*
 * Holds screen width and height as integers, both zero until set.
 */
package jobnew.fushikangapp.bean;

public class ScreenSize {
    public int screenW = 0;//屏幕的宽
    public int screenH = 0;//屏幕的高
}
