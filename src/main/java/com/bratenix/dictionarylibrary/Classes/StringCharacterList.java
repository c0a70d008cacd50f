/*
 * Turns text into a mutable list of its chars in order, each boxed as Character: "ab" gives 'a',
 * 'b'; null text throws.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.ArrayList;

public class StringCharacterList extends ArrayList<Character>
{
    public StringCharacterList(String text)
    {
        super();
        char[] array = text.toCharArray();
        for (char character : array)
        {
            this.add(character);
        }
    }
}
