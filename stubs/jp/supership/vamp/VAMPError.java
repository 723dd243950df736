/* Stand-in for the VAMP video SDK's error type (see VAMP); the stand-in never fails. */
package jp.supership.vamp;

public enum VAMPError {
}
