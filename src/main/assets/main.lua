-- main.lua: the app's flow starts here: the splash screen, then the main screen.
ui.loadshow("splash_activity", function()
  schedule.delay(function() ui.loadshow("main") end, 1500)
end)
