/*
 * Converts categories between the database entity and the presentation bean in both directions.
 * When reading, a level-1 category takes its display name from FieldRegistry by id instead of the
 * stored name. When writing, the name is copied only for beans that are not global, so other
 * entities keep whatever name the new entity starts with.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.category.Category;
import com.ixletro.app.presentation.db.entity.category.CategoryEntity;

public final class CategoryMapper extends Converter<CategoryEntity, Category> {

  @Override
  public Category convert(CategoryEntity entity) {
    return toCategory(entity);
  }

  @Override
  public CategoryEntity reverseConvert(Category bean) {
    return toCategoryEntity(bean);
  }

  public Category toCategory(CategoryEntity entity) {
    Category bean = new Category();
    bean.setId(entity.getId());
    // Example: an entity with level 1 and id 3 gets FieldRegistry.getCategoryName(3), whatever its
    // stored name.
    if (entity.getLevel() != 1) {
      bean.setName(entity.getName());
    } else {
      bean.setName(FieldRegistry.getCategoryName(entity.getId()));
    }
    bean.setColor(entity.getColor());
    bean.setSort(entity.getSort());
    bean.setLevel(entity.getLevel());
    return bean;
  }

  public CategoryEntity toCategoryEntity(Category bean) {
    CategoryEntity entity = new CategoryEntity();
    entity.setId(bean.getId());
    if (!bean.isGlobal()) {
      entity.setName(bean.getName());
    }
    entity.setColor(bean.getColor());
    entity.setSort(bean.getSort());
    entity.setLevel(bean.getLevel());
    return entity;
  }

  @Override
  public CategoryEntity[] newReverseArray(final int size) {
    return new CategoryEntity[size];
  }

  @Override
  public Category[] newArray(final int size) {
    return new Category[size];
  }


}
