/*
 * Reacts to player callbacks on behalf of a PlaybackController. On an error, it logs it, turns the
 * error's integer code into a readable name and stores that name with a prefix as the session's
 * lastError. It then reschedules the controller's tick one second later. On Player.STATE_ENDED, it
 * asks the controller to show the next item. Both paths use the controller's session, handler,
 * tickRunnable and showNext, so these must exist before callbacks arrive.
 */
package app.player;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.util.Objects;

public final class PlayerErrorListener implements Player.Listener {
    /**
     * This is the controller both callbacks act through; the listener keeps no playback state of
     * its own.
     */
    public final PlaybackController owner;

    public PlayerErrorListener(PlaybackController playbackController) {
        this.owner = playbackController;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // The error is null-checked with its name before any of its fields is read.
        Objects.requireNonNull(error, "error");
        // The error itself goes to Log.w along with the message, so its stack trace reaches the
        // log under the MidiaPlayer tag, while the session receives only the name.
        Log.w("MidiaPlayer", "erro no vídeo", error);
        // The session reference is read once here and written only after the name lookup below
        // finishes.
        SyncManager session = this.owner.session;
        // The lookup is a fixed table. Seven single codes are tested first by the if chain: -100,
        // -6, -4, -3, -2, 7000 and 7001. After that, nested switches cover the contiguous blocks
        // -110 to -102, 1000 to 1004, 2000 to 2008, 3001 to 3004, 4001 to 4006, 5001 to 5004 and
        // 6000 to 6008. Each switch is tried only when the previous one reaches its default.
        int errorCode = error.errorCode;
        String errorName;
        // The chain tests for inequality, so a match takes the else branch that pairs with its
        // test further down. For example, -4 fails the third test and takes the
        // "ERROR_CODE_PERMISSION_DENIED" branch.
        if (errorCode != PlaybackException.ERROR_CODE_DISCONNECTED) {
            if (errorCode != PlaybackException.ERROR_CODE_NOT_SUPPORTED) {
                if (errorCode != PlaybackException.ERROR_CODE_PERMISSION_DENIED) {
                    if (errorCode != PlaybackException.ERROR_CODE_BAD_VALUE) {
                        if (errorCode != PlaybackException.ERROR_CODE_INVALID_STATE) {
                            if (errorCode != PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED) {
                                if (errorCode != PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED) {
                                    // Codes outside this block fall into the default and on to the
                                    // next switch. -101 sits just above the block and is not among
                                    // the single codes, so it passes through every switch and ends
                                    // as "invalid error code".
                                    switch (errorCode) {
                                        // Each case label here is the code itself, so -105, for
                                        // example, gives "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
                                        // and -110 gives "ERROR_CODE_CONTENT_ALREADY_PLAYING".
                                        case PlaybackException.ERROR_CODE_CONTENT_ALREADY_PLAYING:
                                            errorName = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                                            break;
                                        case PlaybackException.ERROR_CODE_END_OF_PLAYLIST:
                                            errorName = "ERROR_CODE_END_OF_PLAYLIST";
                                            break;
                                        case PlaybackException.ERROR_CODE_SETUP_REQUIRED:
                                            errorName = "ERROR_CODE_SETUP_REQUIRED";
                                            break;
                                        case PlaybackException.ERROR_CODE_SKIP_LIMIT_REACHED:
                                            errorName = "ERROR_CODE_SKIP_LIMIT_REACHED";
                                            break;
                                        case PlaybackException.ERROR_CODE_NOT_AVAILABLE_IN_REGION:
                                            errorName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                                            break;
                                        case PlaybackException.ERROR_CODE_PARENTAL_CONTROL_RESTRICTED:
                                            errorName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                                            break;
                                        case PlaybackException.ERROR_CODE_CONCURRENT_STREAM_LIMIT:
                                            errorName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                                            break;
                                        case PlaybackException.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED:
                                            errorName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                                            break;
                                        case PlaybackException.ERROR_CODE_AUTHENTICATION_EXPIRED:
                                            errorName = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                                            break;
                                        default:
                                            // This is reached for any code not already matched and
                                            // not in -110 to -102. 1003, for example, becomes
                                            // "ERROR_CODE_TIMEOUT", while 1005 goes on to the next
                                            // switch.
                                            switch (errorCode) {
                                                case PlaybackException.ERROR_CODE_UNSPECIFIED:
                                                    errorName = "ERROR_CODE_UNSPECIFIED";
                                                    break;
                                                case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                                                    errorName = "ERROR_CODE_REMOTE_ERROR";
                                                    break;
                                                case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                                                    errorName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                                                    break;
                                                case PlaybackException.ERROR_CODE_TIMEOUT:
                                                    errorName = "ERROR_CODE_TIMEOUT";
                                                    break;
                                                case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                                                    errorName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                                                    break;
                                                default:
                                                    // The 2000 block is the widest, running without gaps
                                                    // from 2000 to 2008. 2004, for example, gives
                                                    // "ERROR_CODE_IO_BAD_HTTP_STATUS".
                                                    switch (errorCode) {
                                                        case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                                                            errorName = "ERROR_CODE_IO_UNSPECIFIED";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                                                            errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                                                            errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                                                            errorName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                                                            errorName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                                                            errorName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                                                            errorName = "ERROR_CODE_IO_NO_PERMISSION";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                                                            errorName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                                            break;
                                                        case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                                                            errorName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                                            break;
                                                        default:
                                                            // This block starts at 3001, so 3000 is not named
                                                            // here or in any later block and ends up as "invalid
                                                            // error code".
                                                            switch (errorCode) {
                                                                case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                                                                    errorName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                                                    break;
                                                                case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                                                                    errorName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                                                    break;
                                                                case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                                                                    errorName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                                                    break;
                                                                case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                                                                    errorName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                                                    break;
                                                                default:
                                                                    // 4000 and 4007 likewise miss this block and every
                                                                    // later one, so both fall to the final default.
                                                                    switch (errorCode) {
                                                                        case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                                                                            errorName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                                            break;
                                                                        case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                                                                            errorName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                                            break;
                                                                        case PlaybackException.ERROR_CODE_DECODING_FAILED:
                                                                            errorName = "ERROR_CODE_DECODING_FAILED";
                                                                            break;
                                                                        case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                                                                            errorName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                                            break;
                                                                        case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                                                                            errorName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                                            break;
                                                                        case PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED:
                                                                            errorName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                                            break;
                                                                        default:
                                                                            // Only 5001 to 5004 are named in this block; 5000
                                                                            // and 5005 go on to the last switch and are not
                                                                            // named there either.
                                                                            switch (errorCode) {
                                                                                case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                                                    break;
                                                                                case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                                                    break;
                                                                                case PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                                                    break;
                                                                                case PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                                                    break;
                                                                                default:
                                                                                    // This is the last named block. Codes such as 6009
                                                                                    // or 7002 match nothing here and drop to the default
                                                                                    // below.
                                                                                    switch (errorCode) {
                                                                                        case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                                                                                            errorName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                                                                                            errorName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                                                                                            errorName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                                                                                            errorName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                                                                                            errorName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                                                                                            errorName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                                                                                            errorName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                                                                                            errorName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                                            break;
                                                                                        case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                                                                                            errorName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                                            break;
                                                                                        default:
                                                                                            // An unmatched code is classed only by size: 1000000
                                                                                            // and above is "custom error code", and anything
                                                                                            // smaller is "invalid error code". Every negative
                                                                                            // code not named above counts as smaller. For
                                                                                            // example, 1000005 is custom while 2500 and -101 are
                                                                                            // invalid.
                                                                                            errorName = errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE ? "custom error code"
                                                                                                    : "invalid error code";
                                                                                            break;
                                                                                    }
                                                                                    // Each break after an inner switch leaves the
                                                                                    // enclosing default, so every path assigns errorName
                                                                                    // exactly once before it is used to build lastError.
                                                                                    break;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                } else {
                                    // 7000 and 7001 are tested in the if chain, not in a switch,
                                    // and each maps to one video frame name: 7001 lands here and
                                    // 7000 in the branch below.
                                    errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                }
                            } else {
                                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                            }
                        } else {
                            // -2 is matched here. Nearby -1 is tested nowhere, so it reaches the
                            // final default and is called invalid.
                            errorName = "ERROR_CODE_INVALID_STATE";
                        }
                    } else {
                        errorName = "ERROR_CODE_BAD_VALUE";
                    }
                } else {
                    errorName = "ERROR_CODE_PERMISSION_DENIED";
                }
            } else {
                errorName = "ERROR_CODE_NOT_SUPPORTED";
            }
        } else {
            // -100 is the very first test, so it never reaches the switches, although it sits just
            // above the -110 to -102 block.
            errorName = "ERROR_CODE_DISCONNECTED";
        }
        // Only the name is kept, with the "vídeo: " prefix; the numeric code and the message are
        // not stored. For -3, lastError becomes "vídeo: ERROR_CODE_BAD_VALUE", and an unknown code
        // yields "vídeo: invalid error code".
        session.lastError = "vídeo: ".concat(errorName);
        PlaybackController controller = this.owner;
        // Pending posts of tickRunnable are removed before posting again, so this path leaves one
        // pending tick. Several errors in quick succession push that tick to one second after the
        // latest error instead of queuing several runs.
        controller.handler.removeCallbacks(controller.tickRunnable);
        PlaybackController retryController = this.owner;
        retryController.handler.postDelayed(retryController.tickRunnable, 1000L);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only Player.STATE_ENDED triggers showNext; every other state value is ignored, so this
        // callback advances the controller on that single value.
        if (state == Player.STATE_ENDED) {
            owner.showNext();
        }
    }
}
