<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Long run subscription</title>
</head>
<body>
<h1>Long run subscription</h1>
<p>A long run keeps one score across several rounds. Choose the player at the start of each round.</p>
<p><a href="native://close">Close</a></p>
</body>
</html>
