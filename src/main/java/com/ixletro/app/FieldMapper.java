package com.ixletro.app;

import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.db.entity.category.FieldEntity;

public final class FieldMapper extends Converter<FieldEntity, Field> {

  @Override
  public Field convert(FieldEntity bean) {
    return toField((FieldEntity) bean);
  }

  @Override
  public FieldEntity reverseConvert(Field entity) {
    Field field = (Field) entity;
    FieldEntity bean = new FieldEntity();
    bean.setId(field.getId());
    // Level 1 fields write no name. When read back, their name comes from FieldRegistry.
    if (field.getLevel() != 1) {
      bean.setName(field.getName());
    }
    bean.setType(field.getType());
    bean.setLevel(field.getLevel());
    return bean;
  }

  public Field toField(FieldEntity bean) {
    Field field = new Field();
    field.setId(bean.getId());
    if (bean.getLevel() != 1) {
      field.setName(bean.getName());
    } else {
      // Example: a level 1 field with id 3 shows FieldRegistry.getFieldName(3), whatever name is
      // stored.
      field.setName(FieldRegistry.getFieldName(bean.getId()));
    }
    field.setLevel(bean.getLevel());
    field.setType(bean.getType());
    return field;
  }

  @Override
  public FieldEntity[] newReverseArray(final int size) {
    return new FieldEntity[size];
  }

  @Override
  public Field[] newArray(final int size) {
    return new Field[size];
  }
}
