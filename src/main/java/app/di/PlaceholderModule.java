package app.di;

public class PlaceholderModule {
}
