/*
 * Maps the dictionary lookup response. Every section and every field inside it is nullable, so
 * readers must check each for null before use, even for a section named in meta.dict. Each nested
 * class wraps one section's list under its JSON key.
 */
package com.galbevel.high.bean

/**
 * 简述：  单词字典信息 (word/dict_word/info). meta.dict names the optional sections present:
 * "blng_sents_part", "syno", "rel_word", "phrs", "etym".
 */
data class WordInfo(
        var meta: Meta?,
        var base: Base?,
        var ec: WordEc?,
        var blng_sents_part: BlngSentsPart?,
        var syno: Syno?,
        var rel_word: RelWord?,
        var phrs: Phrs?,
        var etym: Etym?
) {
    data class Meta(var dict: List<String>?)

    data class Base(var word: String?)

    data class BlngSentsPart(var sents: ArrayList<WordSent>?)

    data class Syno(var synos: ArrayList<SynoItem>?)

    data class RelWord(var stem: String?, var rels: ArrayList<RelItem>?)

    data class Phrs(var phrs: ArrayList<PhrsItem>?)

    data class Etym(var etyms: ArrayList<EtymItem>?)
}
