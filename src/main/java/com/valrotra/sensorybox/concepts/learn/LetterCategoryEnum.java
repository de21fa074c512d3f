/*
 * Each constant builds one display category when the enum loads, from a row of key, foreign key
 * and resource ids.
 */
package com.valrotra.sensorybox.concepts.learn;

import com.valrotra.sensoryboxservers.R;

public enum LetterCategoryEnum implements IResourceDisplayCategoryEnum {

    LetterWord              ("",                        "",              -1,             R.anim.scale,   -1,                             -1),
    Unknown                 ("",                        "FAV_Unknown",   -1,             R.anim.scale,   -1,                             -1);

    private final ILearnResourceDisplayCategory learnResourceDisplayCategory;

    @Override
    public ILearnResourceDisplayCategory getLearnResourceDisplayCategory() {
        return learnResourceDisplayCategory;
    }

    LetterCategoryEnum(String keyIdString,
                       String foreignKeyIdString,
                       int nameSoundRawId,
                       int animationResId,
                       int drawableResId,
                       int displayTextResId) {

        // The enum columns run key, foreign key, sound, animation, drawable, text, but the
        // category constructor takes key, foreign key, text, animation, sound, drawable, so the
        // values are reordered here; keep this mapping when editing rows.
        learnResourceDisplayCategory = new LearnResourceDisplayCategory(keyIdString, foreignKeyIdString, displayTextResId, animationResId, nameSoundRawId, drawableResId);
    }
}
