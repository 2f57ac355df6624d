/*
 * On each subscribe, reads the level-two field rows, converts them with the repository's field
 * mapper and emits that list as the Single's value.
 */
package com.ixletro.app

import com.ixletro.app.presentation.bean.category.Field
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class CategoryFieldsOnSubscribe(private val dataRepository: DataRepository) : SingleOnSubscribe<List<Field>> {
    override fun subscribe(emitter: SingleEmitter<List<Field>>) {
        emitter.onSuccess(dataRepository.fieldMapper.convertList(DataRepository.fieldDao.levelTwoFields))
    }
}
