package app.camera.model

/**
 * How the camera's flash works when taking a picture: never, always, when the scene is dark, or
 * lit all the time as a torch.
 */
enum class FlashMode {
    OFF, ON, AUTO, TORCH
}
