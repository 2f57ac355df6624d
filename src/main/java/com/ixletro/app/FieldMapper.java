/*
 * Converts fields between FieldEntity and the Field bean in both directions. A level-1 field gets
 * its name from FieldRegistry.getFieldName by id when read, and that name is not written back, so
 * only fields of other levels keep a stored name.
 */
package com.ixletro.app;

import com.ixletro.app.presentation.bean.category.Field;
import com.ixletro.app.presentation.db.entity.category.FieldEntity;

public final class FieldMapper extends Converter<FieldEntity, Field> {

  @Override
  public Field convert(FieldEntity entity) {
    return toField(entity);
  }

  @Override
  public FieldEntity reverseConvert(Field field) {
    FieldEntity entity = new FieldEntity();
    entity.setId(field.getId());
    // Example: a Field with level 1 and name "X" yields an entity whose name is left unset.
    if (field.getLevel() != 1) {
      entity.setName(field.getName());
    }
    entity.setType(field.getType());
    entity.setLevel(field.getLevel());
    return entity;
  }

  public Field toField(FieldEntity entity) {
    Field field = new Field();
    field.setId(entity.getId());
    if (entity.getLevel() != 1) {
      field.setName(entity.getName());
    } else {
      field.setName(FieldRegistry.getFieldName(entity.getId()));
    }
    field.setLevel(entity.getLevel());
    field.setType(entity.getType());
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
