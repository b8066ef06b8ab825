package app.task.net.form;

import androidx.annotation.NonNull;

public final class MediaType {
    public final String value;

    public MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        return new MediaType(value);
    }

    @Override
    @NonNull
    public String toString() {
        return value;
    }
}
