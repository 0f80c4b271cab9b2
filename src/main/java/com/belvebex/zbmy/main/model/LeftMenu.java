/*
 * Describes one node of a menu tree: a name, an icon, a type, a type value, three permission flags
 * and a list of child nodes of the same class. The constructor stores the given child list itself,
 * so later changes to that list show in the menu. getValues derives a string array from type_value
 * on each call by splitting on a double semicolon, so type_value is the single source of those
 * values. Instances serialize with the fixed version id 1.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class LeftMenu implements Serializable {
    private static final long serialVersionUID = 1;
    private String[] values;
    private String name;
    private String icon;
    private String type;
    private String type_value;
    /**
     * Children are LeftMenu too, so menus nest to any depth; null and empty lists are both
     * accepted.
     */
    private List<LeftMenu> sub_menu;
    /**
     * needlogin, needcheck and needauth are primitives and default to false when the no-argument
     * constructor is used.
     */
    private boolean needlogin;
    private boolean needcheck;
    private boolean needauth;

    public LeftMenu() {
    }

    /**
     * The three booleans come last and in the order login, check, auth; passing them in another
     * order compiles without error.
     */
    public LeftMenu(String name, String icon, String type, String type_value, List<LeftMenu> sub_menu, boolean needlogin, boolean needcheck, boolean needauth) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.type_value = type_value;
        this.sub_menu = sub_menu;
        this.needlogin = needlogin;
        this.needcheck = needcheck;
        this.needauth = needauth;
    }

    public static long getSerialversionuid() {
        return 1L;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public List<LeftMenu> getSub_menu() {
        return this.sub_menu;
    }

    public String getType() {
        return this.type;
    }

    public String getType_value() {
        return this.type_value;
    }

    /**
     * Splits on the two-character separator, so "a;;b" gives ["a","b"] and "a;;" gives ["a"]
     * because String.split drops trailing empty strings, while a single ";" is kept inside its
     * item. Returns null when ObjTool.isNotNull rejects type_value, so callers must check before
     * indexing.
     */
    public String[] getValues() {
        return ObjTool.isNotNull(this.type_value) ? this.type_value.split(";;") : null;
    }

    public boolean isNeedauth() {
        return this.needauth;
    }

    public boolean isNeedcheck() {
        return this.needcheck;
    }

    public boolean isNeedlogin() {
        return this.needlogin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedauth(boolean needauth) {
        this.needauth = needauth;
    }

    public void setNeedcheck(boolean needcheck) {
        this.needcheck = needcheck;
    }

    public void setNeedlogin(boolean needlogin) {
        this.needlogin = needlogin;
    }

    public void setSub_menu(List<LeftMenu> sub_menu) {
        this.sub_menu = sub_menu;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the source that getValues splits, so the next call to getValues reflects the new
     * value.
     */
    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    @Override
    public String toString() {
        // Prints sub_menu through each child's own toString, so a deep tree yields one long nested
        // line.
        return "LeftMenu [name=" + this.name + ", icon=" + this.icon + ", type=" + this.type + ", type_value=" + this.type_value + ", sub_menu=" + this.sub_menu + ", needlogin=" + this.needlogin + ", needcheck=" + this.needcheck + ", needauth=" + this.needauth + ", values=" + Arrays.toString(this.values) + "]";
    }
}
