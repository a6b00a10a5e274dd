package app.call;

/**
 * Session transfer mechanism.
 */
public enum TransferState
	{
	/**
	 * No transfer in progress
	 */
	NONE,

	/**
	 * Started transfer to other device
	 */
	OUTGOING,

	/**
	 * Incoming transfer from other device
	 */
	INCOMING,

	/**
	 * Received transfer, but the remote side is not ready
	 */
	RECEIVED_REMOTE_NOT_READY,

	/**
	 * Received transfer message, local video on primary
	 */
	RECEIVED_LOCAL_ON_PRIMARY,

	/**
	 * Received transfer message, local video on thumb
	 */
	RECEIVED_LOCAL_ON_THUMB,

	/**
	 * Received transfer message, received local only on primary
	 */
	RECEIVED_ONLY_LOCAL_PRIMARY,

	/**
	 * Received transfer message, received remote only on primary
	 */
	RECEIVED_ONLY_REMOTE_PRIMARY
	}
