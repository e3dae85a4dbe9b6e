// Test-only shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager declares methods that take
// android.app.wallpaper.WallpaperDescription, a class that SDK 35's android-all does not have, so
// WallpaperManager could not load under Robolectric. This empty class lets those signatures resolve.
package android.app.wallpaper;

public final class WallpaperDescription {
}
