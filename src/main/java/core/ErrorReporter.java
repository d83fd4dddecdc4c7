package core;

/**
 * Reports protocol errors by throwing them.
 */
final class ErrorReporter
    {
    private ErrorReporter()
        {
        }

    static void report(String code, String msg) throws ProtocolException
        {
        throw new ProtocolException(code, msg);
        }
    }
