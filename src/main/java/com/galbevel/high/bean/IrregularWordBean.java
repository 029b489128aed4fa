/*
 * Holds one irregular verb: its base form, past tense, past participle and translation. For each
 * of the three forms it also holds a phonetic string and an audio reference, in an en and an am
 * variant. The accent-aware getters read App.Companion.getAccentType() on every call instead of
 * caching it, so they reflect a changed setting on their next call. Every constructor argument is
 * null-checked, and the setters for the two mutable fields check too, so these getters return
 * non-null values.
 */
package com.galbevel.high.bean;

import kotlin.jvm.internal.Intrinsics;

import com.galbevel.high.App;

public final class IrregularWordBean {
    private final String am_past_participle_audio;
    private final String am_past_participle_ph;
    private final String am_past_tense_audio;
    private final String am_past_tense_ph;
    private final String cn_translate;
    private final String en_past_participle_audio;
    private final String en_past_participle_ph;
    private final String en_past_tense_audio;
    private final String en_past_tense_ph;
    private final String past_participle;
    private final String past_tense;
    private final String prototype;
    /**
     * am_audio and en_audio are the only fields that are not final, so the base-form audio is the
     * only data that can change after construction.
     */
    private String am_audio;
    private String en_audio;
    private final String en_ph;
    private final String am_ph;

    /**
     * The arguments come in a different order from the field declarations (am_ph follows the am
     * audio values), so positional callers must follow this signature, not the field list.
     */
    public IrregularWordBean(String prototype, String en_ph, String past_tense, String en_past_tense_ph, String past_participle, String en_past_participle_ph, String cn_translate, String en_audio, String en_past_tense_audio, String en_past_participle_audio, String am_audio, String am_past_tense_audio, String am_past_participle_audio, String am_ph, String am_past_tense_ph, String am_past_participle_ph) {
        // The sixteen checks run in parameter order before any assignment. The first null argument
        // therefore decides which name the failure reports, and no instance is created.
        Intrinsics.checkNotNullParameter(prototype, "prototype");
        Intrinsics.checkNotNullParameter(en_ph, "en_ph");
        Intrinsics.checkNotNullParameter(past_tense, "past_tense");
        Intrinsics.checkNotNullParameter(en_past_tense_ph, "en_past_tense_ph");
        Intrinsics.checkNotNullParameter(past_participle, "past_participle");
        Intrinsics.checkNotNullParameter(en_past_participle_ph, "en_past_participle_ph");
        Intrinsics.checkNotNullParameter(cn_translate, "cn_translate");
        Intrinsics.checkNotNullParameter(en_audio, "en_audio");
        Intrinsics.checkNotNullParameter(en_past_tense_audio, "en_past_tense_audio");
        Intrinsics.checkNotNullParameter(en_past_participle_audio, "en_past_participle_audio");
        Intrinsics.checkNotNullParameter(am_audio, "am_audio");
        Intrinsics.checkNotNullParameter(am_past_tense_audio, "am_past_tense_audio");
        Intrinsics.checkNotNullParameter(am_past_participle_audio, "am_past_participle_audio");
        Intrinsics.checkNotNullParameter(am_ph, "am_ph");
        Intrinsics.checkNotNullParameter(am_past_tense_ph, "am_past_tense_ph");
        Intrinsics.checkNotNullParameter(am_past_participle_ph, "am_past_participle_ph");
        this.prototype = prototype;
        this.en_ph = en_ph;
        this.past_tense = past_tense;
        this.en_past_tense_ph = en_past_tense_ph;
        this.past_participle = past_participle;
        this.en_past_participle_ph = en_past_participle_ph;
        this.cn_translate = cn_translate;
        this.en_audio = en_audio;
        this.en_past_tense_audio = en_past_tense_audio;
        this.en_past_participle_audio = en_past_participle_audio;
        this.am_audio = am_audio;
        this.am_past_tense_audio = am_past_tense_audio;
        this.am_past_participle_audio = am_past_participle_audio;
        this.am_ph = am_ph;
        this.am_past_tense_ph = am_past_tense_ph;
        this.am_past_participle_ph = am_past_participle_ph;
    }

    public final String getAm_audio() {
        return this.am_audio;
    }

    public final String getAm_past_participle_audio() {
        return this.am_past_participle_audio;
    }

    public final String getAm_past_participle_ph() {
        return this.am_past_participle_ph;
    }

    public final String getAm_past_tense_audio() {
        return this.am_past_tense_audio;
    }

    public final String getAm_past_tense_ph() {
        return this.am_past_tense_ph;
    }

    public final String getAm_ph() {
        return this.am_ph;
    }

    // An accent setting of 1 selects the "am" variants, anything else the "en" ones.
    public final String getAudioUrl() {
        return App.Companion.getAccentType() == 1 ? this.am_audio : this.en_audio;
    }

    public final String getCn_translate() {
        return this.cn_translate;
    }

    public final String getEn_audio() {
        return this.en_audio;
    }

    public final String getEn_past_participle_audio() {
        return this.en_past_participle_audio;
    }

    public final String getEn_past_participle_ph() {
        return this.en_past_participle_ph;
    }

    public final String getEn_past_tense_audio() {
        return this.en_past_tense_audio;
    }

    public final String getEn_past_tense_ph() {
        return this.en_past_tense_ph;
    }

    public final String getEn_ph() {
        return this.en_ph;
    }

    /**
     * Uses the same accent rule as getAudioUrl: accent type 1 returns am_past_participle_audio,
     * and 0, 2 or any other value returns en_past_participle_audio.
     */
    public final String getPastParticipleAudioUrl() {
        return App.Companion.getAccentType() == 1 ? this.am_past_participle_audio : this.en_past_participle_audio;
    }

    /**
     * Picks the past-participle phonetic by the same accent test; for example, accent type 1
     * yields am_past_participle_ph.
     */
    public final String getPastParticiplePh() {
        return App.Companion.getAccentType() == 1 ? this.am_past_participle_ph : this.en_past_participle_ph;
    }

    /**
     * The past-tense audio follows the same test, so under one setting it comes from the same
     * accent variant as getAudioUrl and getPastParticipleAudioUrl.
     */
    public final String getPastTenseAudioUrl() {
        return App.Companion.getAccentType() == 1 ? this.am_past_tense_audio : this.en_past_tense_audio;
    }

    public final String getPastTensePh() {
        return App.Companion.getAccentType() == 1 ? this.am_past_tense_ph : this.en_past_tense_ph;
    }

    public final String getPast_participle() {
        return this.past_participle;
    }

    public final String getPast_tense() {
        return this.past_tense;
    }

    /**
     * Chooses the base-form phonetic by the accent test. The plain getters getEn_ph and getAm_ph
     * bypass the test and return a fixed variant.
     */
    public final String getPh() {
        return App.Companion.getAccentType() == 1 ? this.am_ph : this.en_ph;
    }

    public final String getPrototype() {
        return this.prototype;
    }

    /**
     * Rejects null like the constructor. While the accent type is 1, the value set here is what
     * getAudioUrl returns next.
     */
    public final void setAm_audio(String am_audio) {
        Intrinsics.checkNotNullParameter(am_audio, "<set-?>");
        this.am_audio = am_audio;
    }

    /**
     * Applies the same null rule to the en variant, which getAudioUrl returns under any accent
     * type other than 1.
     */
    public final void setEn_audio(String en_audio) {
        Intrinsics.checkNotNullParameter(en_audio, "<set-?>");
        this.en_audio = en_audio;
    }
}
