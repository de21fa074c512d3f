/*
 * Callbacks that the letter-game commands forward to, each returning the reply string for its
 * command.
 */
package com.valrotra.sensorybox.letters.library;

interface ILetterGameUIHandler
{
    String  letter(String letter);
    String  word(String letter , String tappedWordSide);
    String  startGame();

}
