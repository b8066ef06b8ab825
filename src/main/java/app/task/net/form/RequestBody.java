package app.task.net.form;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract MediaType getContentType();

    public abstract void writeTo(OutputStream stream) throws IOException;
}
