package sands9.bukucatatanhutangpiutang_free;

/**
 * Page margins, in points, of the lend report's PDF pages, which PageStamperLend reads. 36 is
 * iText's default page margin.
 */
public class Lend {
    public static float marginRight = 36F;
    public static float marginBottom = 36F;
}
