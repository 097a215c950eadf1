package miteren;

/**
 * One parsed reply of the update server: a status, or a nonce to send the request again with.
 */
final class UpdateResponse
{
    public final int status;
    public final int nonce;

    public UpdateResponse(int status)
    {
        this.status = status;
        this.nonce = 0;
    }

    /**
     * The marker only selects this constructor.
     */
    public UpdateResponse(int nonce, byte marker)
    {
        this.status = UpdateStatus.PENDING;
        this.nonce = nonce;
    }
}
