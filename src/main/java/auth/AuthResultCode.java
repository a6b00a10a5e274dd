/*
 * Maps the three authentication result codes to their numeric values and states which side may
 * send each. SUCCESS takes its number from CommonReasonCode.SUCCESS through the delegating
 * constructor, while the other two carry literal values.
 */
package auth;

import codes.CommonReasonCode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import protocol.ReasonCode;
import protocol.ReasonCodes;

/**
 * The result code of an authentication packet.
 */
public enum AuthResultCode
    implements ReasonCode
{
    SUCCESS(CommonReasonCode.SUCCESS),
    CONTINUE_AUTHENTICATION(24),
    REAUTHENTICATE(25);

    public final int code;

    AuthResultCode(final int code)
    {
        this.code = code;
    }

    AuthResultCode(@NotNull final CommonReasonCode result)
    {
        this(result.code);
    }

    /**
     * Compares against each constant in turn and returns null for any other value; for example, 24
     * gives CONTINUE_AUTHENTICATION and 26 gives null.
     */
    @Nullable
    public static AuthResultCode fromCode(final int code)
    {
        if (code == SUCCESS.code)
            return SUCCESS;

        if (code == CONTINUE_AUTHENTICATION.code)
            return CONTINUE_AUTHENTICATION;

        if (code == REAUTHENTICATE.code)
            return REAUTHENTICATE;

        return null;
    }

    /**
     * Every code except SUCCESS may come from the client, every code except REAUTHENTICATE may
     * come from the server, and no code may be set by the user.
     */
    @Override
    public boolean canBeSentByClient()
    {
        return this != SUCCESS;
    }

    @Override
    public boolean canBeSentByServer()
    {
        return this != REAUTHENTICATE;
    }

    @Override
    public boolean canBeSetByUser()
    {
        return false;
    }

    @Override
    public int getCode()
    {
        return this.code;
    }

    @Override
    public boolean isError()
    {
        return ReasonCodes.isError(this);
    }
}
