/*
 * Builds a word-search puzzle on a grid of toggle buttons and judges the player's selections.
 * setSource lowercases each training pair's foreign-language word and hands the list to
 * onSourceChanged, which filters it, places up to 12 words on random straight runs through
 * canAddToMatris and addToMatris, fills the other cells with letters from the source words and
 * adds one button per cell. The shared matris grid and mEnds flags then drive play: the
 * checked-change listener pairs the first and second checked buttons, reads the run between them
 * with getWord, and on a match disables those cells with makeUnabled and calls testIsFinished.
 * Callers learn of each choice and of the game's end through the two listener interfaces.
 */
package com.bratenix.dictionarylibrary.FindingWords;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class FindingGamePanel extends WrapPanel
{
    private final Context mContext;

    /**
     * Portrait grid size; the constructor swaps to 8 rows by 12 columns in landscape, so both
     * orientations have 96 cells.
     */
    private int mRow = 12;
    private int mColumn = 8;
    /**
     * Words still to be found: filled with the placed words, then shrunk as each is found, so
     * getWords returns only the remaining ones.
     */
    private ArrayList<String> mWords;
    public ArrayList<String> getWords(){ return mWords;}
    /**
     * Number of words placed in the current game; unlike mWords it is not reduced during play.
     */
    private int mWordsCount = 0;
    public int getWordsCount(){ return mWordsCount;}
    private boolean mIsOver = false;
    /**
     * Letter per cell indexed [row][column]; a cell stays null until a word or a filler letter is
     * written there.
     */
    private Character[][] matris;
    /**
     * Marks the first and last cell of each placed word; a later word may cross such a cell.
     */
    private boolean[][] mEnds;
    /**
     * First button of the current selection, or null when no selection is pending.
     */
    private DualGameButton checkedBtn;

    public FindingGamePanel(Context context)
    {
        super(context);
        mContext = context;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mColumn = 12;
            mRow = 8;
        }

        setRowCount(mRow);
        setColumnCount(mColumn);
        setRowHeight(PixelHelper.getPixels(context, 50.0F));
    }

    public void setSource(ArrayList<TrainingItem> source, String foreignLangCode)
    {
        ArrayList<String> foreignWords = new ArrayList<String>();
        Locale locale = new Locale(foreignLangCode);
        for(int i=0; i<source.size(); i++)
        {
            // A pair may hold the foreign word on either side, so the side whose language code
            // equals foreignLangCode is taken and lowercased with that language's locale.
            if(foreignLangCode.equals(source.get(i).getLangCode1()))
                foreignWords.add(source.get(i).getWord1().toLowerCase(locale));
            else
                foreignWords.add(source.get(i).getWord2().toLowerCase(locale));
        }
        onSourceChanged(foreignWords);
    }

    public boolean IsOver()
    {
        return mIsOver;
    }

    public interface OnChoosedListener{ void choosed(boolean correct); }
    private OnChoosedListener mOnChoosedListener;
    public void setOnChoosedListener(OnChoosedListener listener){mOnChoosedListener = listener;}

    public interface OnGameOverListener{ void over();}
    private OnGameOverListener mOnGameOverListener;
    public void setOnGameOverListener(OnGameOverListener listener){mOnGameOverListener = listener;}

    /**
     * Reads the letters from btn1 to btn2 inclusive, in the order the two were chosen; e.g. cells
     * (2,5) then (2,2) give matris[2][5], [2][4], [2][3], [2][2], so picking a word's last letter
     * first yields its reversed spelling. Returns null when the buttons share neither row nor
     * column, and null never matches a word.
     */
    private String getWord(DualGameButton btn1, DualGameButton btn2)
    {
        int fRow = rowIndexOfChild(btn1);
        int fColumn = columnIndexOfChild(btn1);
        int sRow = rowIndexOfChild(btn2);
        int sColumn = columnIndexOfChild(btn2);

        if(fRow == sRow)
        {
            StringBuilder word = new StringBuilder();

            int col = fColumn;
            while (col != sColumn)
            {
                word.append(matris[fRow][col]);
                col = (fColumn < sColumn) ? col + 1 : col - 1;
            }
            word.append(matris[fRow][col]);

            return word.toString();
        }
        else if(fColumn == sColumn)
        {
            StringBuilder word = new StringBuilder();

            int row = fRow;
            while (row != sRow)
            {
                word.append(matris[row][fColumn]);
                row = (fRow < sRow) ? row + 1 : row - 1;
            }
            word.append(matris[row][fColumn]);

            return word.toString();
        }

        return null;
    }

    private void onSourceChanged(ArrayList<String> items)
    {
        // All game state is reset before the early return, so an empty source leaves an empty
        // board that is not marked over.
        mIsOver = false;
        removeAllViews();
        mWords = new ArrayList<String>();
        mWordsCount = 0;
        matris = new Character[mRow][mColumn];
        mEnds = new boolean[mRow][mColumn];

        if(items == null || items.size() == 0)
            return;

        Random rnd = new Random();

        // make uniqe and simple items
        ArrayList<String> uniqeItems = new ArrayList<String>();
        ArrayList<Character> letters = new ArrayList<Character>();
        for(String item : items)
        {
            if(uniqeItems.contains(item))
                continue;
            // Only words of 3 to 9 characters made entirely of letters are kept; repeated items
            // are dropped.
            if(item.length() > 9 || item.length() < 3)
                continue;

            boolean isSuitableWord = true;
            for(char chr : item.toCharArray())
            {
                if(!Character.isLetter(chr))
                {
                    isSuitableWord = false;
                    break;
                }
                // Filler letters are the first 15 distinct characters met while scanning items of
                // acceptable length, including those read before a non-letter rejects a word.
                if(letters.size() < 15 && !letters.contains(chr))
                    letters.add(chr);
            }

            if(!isSuitableWord)
                continue;

            uniqeItems.add(item);
        }

        final int cellCount = mRow * mColumn;
        final int max = 250; // maximum placement attempts

        // Random tries stop after 12 placed words, 250 attempts, or when no candidates remain; a
        // placed word leaves uniqeItems so it cannot be placed twice.
        for(int i=0; mWords.size() < 12 && i < max && uniqeItems.size() > 0; i++)
        {
            int index = rnd.nextInt(cellCount); // index for 2D Array
            int direction = rnd.nextInt(4); // 0:>   1:TD   2:<   3:BT
            String word = uniqeItems.get(rnd.nextInt(uniqeItems.size()));

            if(canAddToMatris(index, direction, word))
            {
                addToMatris(index, direction, word);

                uniqeItems.remove(word);
                mWords.add(word);
            }
        }

        mWordsCount = mWords.size();
        // With no word placed there is no playable board, so a message is shown and the game is
        // marked over without adding any buttons.
        if(mWordsCount == 0)
        {
            MessageDialog.display(getAsView()
                , "The game cannot install."
                , "The reason : Appropriate words could not find.");

            mIsOver = true;
            return;
        }

        for(int r=0; r<mRow; r++)
            for(int c=0; c<mColumn; c++)
            {
                // Each empty cell gets a random filler letter; letters is not empty here because
                // every placed word passed the letter scan, which adds characters while fewer than
                // 15 are held.
                if(matris[r][c] == null)
                    matris[r][c] = letters.get(rnd.nextInt(letters.size()));

                DualGameButton button = new DualGameButton(mContext);
                button.setFontSize(20.0F);
                button.setText(matris[r][c] + "");
                button.setOnCheckedChangedListener(onCheckedListener);

                // Buttons are added row by row in the same order matris is indexed, so each
                // button's grid position corresponds to matris[r][c].
                addView(button);
            }
    }

    /**
     * Tests whether word fits starting at cell index and running in direction without leaving the
     * grid. The index splits as row = index / mColumn and column = index % mColumn; with 8
     * columns, index 27 is row 3, column 3. The start and end cells must be empty, and an inner
     * cell may reuse an occupied cell only if it holds the same letter.
     */
    private boolean canAddToMatris(int index, int direction, String word)
    {
        int row = index / mColumn;
        int column = index % mColumn;
        if(matris[row][column] != null)
            return false;

        for(int i=1; i<word.length(); i++)
        {
            switch (direction)
            {
                case 0:
                    column++;
                    break;
                case 1:
                    row++;
                    break;
                case 2:
                    column--;
                    break;
                case 3:
                    row--;
                    break;
            }

            if(row > (mRow - 1) || row < 0 || column > (mColumn - 1) || column < 0)
                return false; // go out of matris

            if(matris[row][column] != null)
            {
                if(matris[row][column] != word.charAt(i))
                    return false; // conflict letters

                if(i == (word.length() - 1) && matris[row][column] != null)
                    return false; // last letter of word falls on an occupied cell
            }
        }

        return true;
    }

    /**
     * Writes word from the start cell along direction, relying on canAddToMatris having accepted
     * it, and flags the first and last cells in mEnds.
     */
    private void addToMatris(int index, int direction, String word)
    {
        int row = index / mColumn;
        int column = index % mColumn;

        for(int i=0; i<word.length(); i++)
        {
            matris[row][column] = word.charAt(i);
            if(i == 0 || i == word.length() - 1)
                mEnds[row][column] = true;

            switch (direction)
            {
                case 0:
                    column++;
                    break;
                case 1:
                    row++;
                    break;
                case 2:
                    column--;
                    break;
                case 3:
                    row--;
                    break;
            }
        }
    }

    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton sender, boolean checked)
        {
            if(mIsOver)
                return;

            // The first checked button starts a selection; the second one closes it and is judged.
            if(sender.isChecked())
            {
                if(checkedBtn == null || !checkedBtn.isChecked())
                    checkedBtn = sender;
                else
                {
                    String word = getWord(checkedBtn, sender);
                    if(mWords.contains(word))
                    {
                        // A found word's cells are disabled (bar the ends of other words) and it
                        // leaves mWords, so it cannot be found twice and testIsFinished can see an
                        // empty list.
                        makeUnabled(checkedBtn, sender);
                        checkedBtn = null;
                        mWords.remove(word);

                        if(mOnChoosedListener != null)
                            mOnChoosedListener.choosed(true);

                        testIsFinished();
                    }
                    else
                    {
                        // On a miss both buttons are unchecked and the selection is cleared, so
                        // the next check starts fresh.
                        sender.setChecked(false);
                        checkedBtn.setChecked(false);
                        checkedBtn = null;
                        if(mOnChoosedListener != null)
                            mOnChoosedListener.choosed(false);
                    }
                }
            }
            else
            {
                // Unchecking the pending first button cancels the selection.
                if(checkedBtn == sender)
                    checkedBtn = null;
            }
        }
    };

    /**
     * Disables the cells of a found word, except inner cells that end another word, so that word
     * can still be selected.
     */
    private void makeUnabled(DualGameButton btn1, DualGameButton btn2)
    {
        int fRow = rowIndexOfChild(btn1);
        int fColumn = columnIndexOfChild(btn1);
        int sRow = rowIndexOfChild(btn2);
        int sColumn = columnIndexOfChild(btn2);

        if(fRow == sRow)
        {
            int col = fColumn;
            while (col != sColumn)
            {
                if(col == fColumn || !mEnds[fRow][col])
                    getChildAt(fRow, col).setEnabled(false);
                col = (fColumn < sColumn) ? col + 1 : col - 1;
            }
            getChildAt(fRow, col).setEnabled(false);
        }
        else if(fColumn == sColumn)
        {
            int row = fRow;
            while (row != sRow)
            {
                if(row == fRow || !mEnds[row][fColumn])
                    getChildAt(row, fColumn).setEnabled(false);
                row = (fRow < sRow) ? row + 1 : row - 1;
            }
            getChildAt(row, fColumn).setEnabled(false);
        }
    }

    /**
     * Ends the game once every placed word has been found; mIsOver then makes the listener ignore
     * further selections.
     */
    private void testIsFinished()
    {
        if(mWords.size() == 0)
        {
            mIsOver = true;
            if(mOnGameOverListener != null)
                mOnGameOverListener.over();
        }
    }
}
