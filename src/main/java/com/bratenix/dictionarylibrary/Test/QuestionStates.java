/*
 * Grading result for a question or an answer row; Empty means not answered or not graded.
 */
package com.bratenix.dictionarylibrary.Test;

public enum QuestionStates {
    Right,
    Wrong,
    Empty
}
