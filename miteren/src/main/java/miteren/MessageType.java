package miteren;

/**
 * Reply types of the update server; the type byte is the ordinal. The *Message types follow in the
 * order of their plain counterparts.
 */
public enum MessageType
{
    Latest, Outdated, Info, Nonce, LatestMessage, OutdatedMessage, InfoMessage
}
