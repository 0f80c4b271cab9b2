package com.belvebex.zbmy.main.task;

/**
 * Declared by the slide menu (LeftFragment) and never used there: it has no members.
 */
public class MenuHelper {
}
