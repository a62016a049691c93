/*
 * One no-argument callback, getNumClick, for cart-quantity changes.
 */
package jobnew.fushikangapp.impl;

/**
 * 改变购物车数量后，执行的点击事件
 */

public interface ShopCarNumClickListener {

    public void getNumClick();
}
