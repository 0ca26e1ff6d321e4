package app.startup;

// Profile data of one dex file (profileinstaller's DexProfileData).
public final class FileEntry {
}
