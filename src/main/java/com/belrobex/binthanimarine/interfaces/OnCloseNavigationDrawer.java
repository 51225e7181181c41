/*
 * Callback with no arguments that is invoked to close the navigation drawer.
 */
package com.belrobex.binthanimarine.interfaces;

public interface OnCloseNavigationDrawer
{
    public void closeNavigationDrawer();
}
