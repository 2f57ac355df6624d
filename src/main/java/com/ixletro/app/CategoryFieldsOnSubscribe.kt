package com.ixletro.app

import com.ixletro.app.presentation.bean.category.Field
import com.ixletro.app.SingleEmitter
import com.ixletro.app.SingleOnSubscribe

/**
 * This emits level-two fields once, on whatever thread subscribes, because no scheduler is applied
 * here.
 */
class CategoryFieldsOnSubscribe(private val dataRepository: DataRepository) : SingleOnSubscribe<List<Field>> {
    override fun subscribe(emitter: SingleEmitter<List<Field>>) {
        emitter.onSuccess(dataRepository.fieldMapper.toBean(DataRepository.fieldDao.levelTwoFields))
    }
}
