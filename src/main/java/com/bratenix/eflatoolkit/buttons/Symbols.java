/*
 * Names glyphs for the buttons, each stored as a one-character string ready to pass to setText.
 * The int code is cast to char, which keeps its low 16 bits. Every value listed is below 0x10000,
 * so nothing is truncated. The buttons in this package draw these strings with the seguisym.ttf
 * asset typeface.
 */
package com.bratenix.eflatoolkit.buttons;

@SuppressWarnings("all")
public enum Symbols {
    /**
     * 0 becomes a string holding one NUL character, not an empty string, so its length is 1.
     */
    Empty(0),
    Forward(0x23e9),
    Backward(0x23ea),
    AlarmClock(0x23f0),
    Stopwatch(0x23f1),
    Hourglass(0x23f3),
    Check(0x2714),
    Cancel(0x2718),
    Question(0x2753),
    Exclamation(0x2757),
    Plus(0x2795),
    Minus(0x2796),
    RightArrow(0x27a1),
    LeftArrow(0x2b05),
    UpArrow(0x2b06),
    DownArrow(0x2b07),
    NorthEastArrow(0x2b08),
    NorthWestArrow(0x2b09),
    SouthEastArrow(0x2b0a),
    SouthWestArrow(0x2b0b),
    LeftRightArrow(0x2b0c),
    UpDownArrow(0x2b0d),
    FlipHorizontal(0x2b16),
    FlipVertical(0x2b18),
    SelectNone(0x2cb6),
    HeartLine(0xe006),
    BrokenHeart(0xe007),
    Remove(0xe083),
    Heart(0xe0a5),
    ThreePoints(0xe0c2),
    Edit(0xe0d8),
    Play(0xe102),
    Pause(0xe103),
    Save(0xe105),
    Delete(0xe107),
    MinusBig(0xe108),
    PlusBig(0xe109),
    CancelSharp(0xe10a),
    CheckSharp(0xe10b),
    TurnRight(0xe10d),
    TurnLeft(0xe10e),
    Next(0xe111),
    Previous(0xe112),
    Settings(0xe115),
    Refresh(0xe117),
    Download(0xe118),
    Mail(0xe119),
    Upload(0xe11c),
    Clock(0xe121),
    Selection(0xe133),
    SubVisible(0xe134),
    Pin(0xe141),
    RotateRight(0xe149),
    ReSize(0xe156),
    Options(0xe15e),
    Message(0xe15f),
    Translate(0xe164),
    ListDown(0xe169),
    ListUp(0xe16a),
    Cut(0xe16b),
    Copy(0xe16d),
    TranslateTo(0xe18e),
    UnPin(0xe196),
    OpenFolder(0xe197),
    UnLike(0xe19e),
    Like(0xe19f),
    Search(0xe1a3),
    Folder(0xe1c1),
    FontSizeReduce(0xe1c6),
    FontSizeIncrease(0xe1c7),
    StarLine(0xe1ce),
    Star(0xe1cf),
    Microphone(0xe1d6),
    StretchIn(0xe1d8),
    StretchOut(0xe1d9),
    SelectAll(0xe1ef),
    Lock(0xe1f6),
    Unlock(0xe1f7),
    Alarm(0xe1fa),
    NoAlarm(0xe1fb),
    Share(0xe201),
    Stop(0xe20d),
    Split(0xe242),
    NoSound(0xe246),
    Sound(0xe247),
    SaveAs(0xe28f),
    List(0xe292),
    Media(0xe29b),
    Color(0xe2b1),
    Info(0xe2c0);

    /**
     * Built once per constant in the constructor and final, so it cannot change after the enum is
     * initialized.
     */
    public final String text;

    /**
     * Enum constructors are private, so only the constants listed above create instances.
     */
    Symbols(int unicode) {
        text = String.valueOf(((char) unicode));
    }
}
