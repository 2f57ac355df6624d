/*
 * Turns a store row joined with its category into a Store bean that carries a nested Category
 * built from the joined category columns. Conversion runs from entity to bean only; there is no
 * reverseConvert override here.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.bean.store.Store;
import com.ixletro.app.presentation.db.entity.store.StoreJoinEntity;

public final class StoreJoinMapper extends Converter<StoreJoinEntity, Store> {

  @Override
  public Store convert(StoreJoinEntity entity) {
    return toStore(entity);
  }

  public Store toStore(StoreJoinEntity entity) {
    Store store = new Store();
    store.setId(entity.getId());
    store.setName(entity.getName());
    store.setCategoryId(entity.getCategoryId());
    store.setSort(entity.getSort());
    Category category = new Category();
    category.setId(entity.getCategoryId());
    category.setLevel(entity.getCategoryLevel());
    // Uses the same naming rule as CategoryMapper.toCategory: level 1 takes its name from
    // FieldRegistry by id (id 2 gives getCategoryName(2)), and any other level keeps the joined
    // category_name.
    if (category.getLevel() == 1) {
      category.setName(FieldRegistry.getCategoryName(category.getId()));
    } else {
      category.setName(entity.getCategoryName());
    }
    category.setColor(entity.getCategoryColor());
    store.setCategory(category);
    return store;
  }

  @Override
  public Store[] newArray(final int size) {
    return new Store[size];
  }
}
