/*
 * Command actions that clear, select a category or select an item, each returning a reply string.
 */
package com.valrotra.sensorybox.concepts.learn;

public interface ILearnConceptLogic {
    String Clear();

    String SelectedCategory(ILearnResourceDisplayCategory resourceDisplayCategory);

    String SelectedItem(ILearnResourceDisplayItem resourceDisplayItem);
}
