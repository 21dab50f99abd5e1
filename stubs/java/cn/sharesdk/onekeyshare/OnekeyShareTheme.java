package cn.sharesdk.onekeyshare;

/**
 * Stand-in for OnekeyShare's themes: the stand-in's chooser looks the same in each.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
