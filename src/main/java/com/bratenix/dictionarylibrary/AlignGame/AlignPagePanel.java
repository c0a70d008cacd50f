/*
 * Public class in the align game package that declares no fields, constructors or methods.
 */
package com.bratenix.dictionarylibrary.AlignGame;

public class AlignPagePanel
{

}
