package sands9.bukucatatanhutangpiutang_free;

/**
 * Page figures, in points, of the debt report's PDF pages, which PageStamperDebt reads. 36 is
 * iText's default page margin.
 */
public class Debt {
    public static float publicFontSize = 10F;
    public static float marginRight = 36F;
    public static float marginBottom = 36F;
}
