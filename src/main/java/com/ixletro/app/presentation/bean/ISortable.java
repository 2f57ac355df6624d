/*
 * Lets an object's integer sort order be read and changed.
 */
package com.ixletro.app.presentation.bean;

public interface ISortable {

    int getSort();

    void setSort(int sort);

}
