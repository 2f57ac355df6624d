/*
 * Copies entry records field by field between EntryEntity and the Entry bean in both directions,
 * with no defaults or renaming. Id, store id, name, level, type, sort and value carry over
 * unchanged. convert builds the bean inline, while reverseConvert delegates to toEntryEntity.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.store.Entry;
import com.ixletro.app.presentation.db.entity.store.EntryEntity;

public final class EntryMapper extends Converter<EntryEntity, Entry> {

  @Override
  public Entry convert(EntryEntity entity) {
    // A null name or value is copied as null; StoreDaoImpl then binds such fields as SQL NULL.
    Entry result = new Entry();
    result.setId(entity.getId());
    result.setStoreId(entity.getStoreId());
    result.setName(entity.getName());
    result.setLevel(entity.getLevel());
    result.setType(entity.getType());
    result.setSort(entity.getSort());
    result.setValue(entity.getValue());
    return result;
  }

  @Override
  public EntryEntity reverseConvert(final Entry bean) {
    return toEntryEntity(bean);
  }

  public EntryEntity toEntryEntity(Entry bean) {
    EntryEntity result = new EntryEntity();
    result.setId(bean.getId());
    result.setStoreId(bean.getStoreId());
    result.setName(bean.getName());
    result.setLevel(bean.getLevel());
    result.setType(bean.getType());
    result.setSort(bean.getSort());
    result.setValue(bean.getValue());
    return result;
  }

  @Override
  public EntryEntity[] newReverseArray(final int size) {
    return new EntryEntity[size];
  }

  @Override
  public Entry[] newArray(final int size) {
    return new Entry[size];
  }
}
