/*
 * Converts stores between StoreEntity and the Store bean in both directions, copying id, sort,
 * category id and name. Both directions replace a category id of 0 with 1, so neither direction
 * outputs category 0.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.store.Store;
import com.ixletro.app.presentation.db.entity.store.StoreEntity;

public final class StoreMapper extends Converter<StoreEntity, Store> {

  @Override
  public Store convert(StoreEntity entity) {
    Store result = new Store();
    result.setId(entity.getId());
    result.setSort(entity.getSort());
    result.setCategoryId(entity.getCategoryId());
    // Example: an entity with category_id 0 becomes a Store in category 1, while any nonzero id,
    // such as 4, passes through unchanged.
    if (result.getCategoryId() == 0) {
      result.setCategoryId(1);
    }
    result.setName(entity.getName());
    return result;
  }

  @Override
  public StoreEntity reverseConvert(final Store store) {
    return toStoreEntity(store);
  }

  public StoreEntity toStoreEntity(Store bean) {
    StoreEntity result = new StoreEntity();
    result.setId(bean.getId());
    result.setSort(bean.getSort());
    result.setCategoryId(bean.getCategoryId());
    if (result.getCategoryId() == 0) {
      result.setCategoryId(1);
    }
    result.setName(bean.getName());
    return result;
  }

  @Override
  public StoreEntity[] newReverseArray(final int size) {
    return new StoreEntity[size];
  }

  @Override
  public Store[] newArray(final int size) {
    return new Store[size];
  }
}
