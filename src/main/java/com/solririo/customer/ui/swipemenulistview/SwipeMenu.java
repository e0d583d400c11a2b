package com.solririo.customer.ui.swipemenulistview;

/**
 * 侧滑列表项的菜单, 由SwipeMenuCreator填入菜单项(工程里还没有用到它的列表)
 */
public class SwipeMenu {
}
