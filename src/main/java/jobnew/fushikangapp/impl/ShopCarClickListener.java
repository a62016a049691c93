/*
 * One no-argument callback, getClick, for shopping-cart clicks.
 */
package jobnew.fushikangapp.impl;

/**
 * 购物车点击事件回调
 */

public interface ShopCarClickListener {

    public void getClick();
}
